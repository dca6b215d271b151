procedure Door is
   task Guard is
      entry Open;
      entry Close;
   end Guard;
   task body Guard is
   begin
      loop
         accept Open;
         accept Close;
      end loop;
   end Guard;
begin
   Guard.Open;
   Guard.Close;
end Door;
